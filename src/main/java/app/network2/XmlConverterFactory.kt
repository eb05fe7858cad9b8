/*
 * Retrofit converter factory that parses response bodies as XML into the requested class with
 * Simple XML's Persister, and it offers a converter only for plain class types.
 */
package app.network2

import okhttp3.ResponseBody
import org.simpleframework.xml.core.Persister
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

class XmlConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Parameterized types such as List<Foo> are not Class instances, so returning null lets
        // Retrofit try the next registered factory.
        if (type !is Class<*>) {
            return null
        }
        return XmlResponseConverter(type)
    }

    class XmlResponseConverter(private val type: Type) : Converter<ResponseBody, Any?> {

        /**
         * Each converter creates its own Persister once and reuses it for every body it converts.
         */
        private val persister: Persister = Persister()

        override fun convert(value: ResponseBody): Any? {
            return try {
                // Any parse error is rethrown as an IOException, and the body is closed
                // either way.
                persister.read(type as Class<Any>, value.byteStream())
            } catch (e: Exception) {
                throw IOException("Failed to parse XML response", e)
            } finally {
                value.close()
            }
        }
    }
}
