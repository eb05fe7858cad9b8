package cardmodels

/** The text a TextCardView shows, with its size (px) and colour. */
data class TextCardModel(val text: String?, val textSize: Float, val textColor: Int)
