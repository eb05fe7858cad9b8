package api

import com.banking.bankinglibrary.data.SessionRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the current session's key and user id to every request.
 */
class SessionInterceptor(private val sessionRepository: SessionRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        sessionRepository.sessionKey?.let { builder.header("sessionKey", it) }
        sessionRepository.userId?.let { builder.header("userId", it) }
        return chain.proceed(builder.build())
    }
}
