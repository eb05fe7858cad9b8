package strings;

/** Text helpers of the account lists. */
public final class StringHelper {

    private StringHelper() {
    }

    /** The text before the first delimiter, or the whole text when it has none. */
    public static String trimAtDelimiter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }
}
