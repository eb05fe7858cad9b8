package com.banking.bankinglibrary.utils

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener

/**
 * The image loads of this package call Glide's `RequestBuilder.listener` by its shrunk name `H0`;
 * this hands the call on to `listener`.
 */
fun <T> RequestBuilder<T>.H0(requestListener: RequestListener<T>?): RequestBuilder<T> = listener(requestListener)
