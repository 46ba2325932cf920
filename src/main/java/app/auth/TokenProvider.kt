package app.auth

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64

import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.auth0.jwt.exceptions.JWTCreationException
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk.IAPData
import com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk.IAPToken
import com.briteto.pdfreader.pdfviewer.v4.apis.models.token.Device
import com.briteto.pdfreader.pdfviewer.v4.apis.models.token.DeviceData
import com.google.gson.Gson

import app.security.CryptoConfig
import app.security.Holder
import app.security.SettingsRequestHandler
import app.security.SignatureHasher

import java.security.KeyStore
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

/**
 * Tạo và lưu cache các JWT gửi tới backend — [accessToken] (token thiết bị)
 * và [iapAccessToken] (token IAP) — cùng với client OkHttp dùng cho các
 * Retrofit service của [ApiRequests].
 */
object TokenProvider {
    /**
     * A "failed" value is cached here too. It does not decode, so the next getAccessToken call
     * treats it as stale and retries.
     */
    var accessToken: String? = null
    var iapAccessToken: String? = null
    var appVersion = 0

    /**
     * Tạo JWT cho IAP chứa [appVersion], nền tảng, `ANDROID_ID` của thiết bị
     * và package name, ký HMAC256 bằng khóa đã giải mã, hết hạn sau 2 phút.
     * Trả về "failed" khi không tạo được.
     */
    fun buildIapToken(context: Context): String {
        // One deadline feeds both the payload exp and the JWT expiry so they agree, e.g. now +
        // 120000 ms.
        val deadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2)
        val tokenBody = IAPToken().apply {
            data = IAPData().apply {
                idDb = appVersion
                platform = "android"
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                storeId = context.packageName
            }
            exp = deadline
        }.let { Gson().toJson(it) }

        // If decryption fails, the method returns "failed" without attempting to sign.
        val secret = try {
            decryptSecret(context, "yxPQcMiTmu2OesZvMnqPuznMvkOBHeiOGOdrpeSQoeM3xux0uzOpRq+Et21GO6Ip")
        } catch (e: Exception) {
            try {
                App.logEvent("build_signature_failed")
            } catch (ex: JWTCreationException) {
                ex.printStackTrace()
            }
            return "failed"
        }

        return try {
            JWT.create().withPayload(tokenBody).withExpiresAt(Date(deadline))
                .sign(Algorithm.HMAC256(secret))
        } catch (ex: JWTCreationException) {
            ex.printStackTrace()
            "failed"
        }
    }

    /**
     * Trả về JWT thiết bị đang lưu; khi token cũ đã hết hạn hoặc không đọc
     * được thì tạo token mới (hạn 10 giây). Token là "failed" khi không tạo được.
     */
    fun getAccessToken(context: Context): String {
        // A null or malformed token makes decode throw, which counts as stale.
        val stale = try {
            JWT.decode(accessToken).expiresAt.before(Date())
        } catch (e: Exception) {
            true
        }

        if (stale) {
            // The token is valid for only 10 seconds, so calls more than 10 s apart each build a
            // new one.
            val deadline = System.currentTimeMillis() + 10000
            val tokenBody = Device().apply {
                data = DeviceData().apply {
                    userId = 0
                    clientId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    name = Build.MODEL
                    deviceId = 0
                }
                exp = deadline
            }.let { Gson().toJson(it) }

            // On failure "failed" becomes the cached token, so callers must compare against it
            // before use.
            accessToken = run {
                val secret = try {
                    decryptSecret(context, "LhumlaSikrowxAKyMISgZpjG+CTOng1r/R36iijhHrT=")
                } catch (e: Exception) {
                    try {
                        App.logEvent("build_signature_failed")
                    } catch (ex: JWTCreationException) {
                        ex.printStackTrace()
                    }
                    return@run "failed"
                }

                try {
                    JWT.create().withPayload(tokenBody).withExpiresAt(Date(deadline))
                        .sign(Algorithm.HMAC256(secret))
                } catch (ex: JWTCreationException) {
                    ex.printStackTrace()
                    "failed"
                }
            }
        }
        // Non-null here: either the stale branch assigned it or decode succeeded on a non-null
        // value.
        return accessToken!!
    }

    /**
     * Giải mã khóa ký HMAC từ chuỗi [encoded] bằng khóa do [SignatureHasher] tạo ra.
     */
    private fun decryptSecret(context: Context, encoded: String): String {
        val holder = Holder()
        holder.value = encoded
        val request = SettingsRequestHandler(holder)
        try {
            CryptoConfig.value
            val keyBytes = SignatureHasher(context).hash(request)
            val cipherBytes = Base64.decode(request.discriminator, Base64.DEFAULT)
            val keySpec = SecretKeySpec(keyBytes, SignatureHasher.ALGORITHM)
            // The IV is the first 16 bytes of the derived key, so the key must be at least 16
            // bytes or this constructor throws.
            val ivSpec = IvParameterSpec(keyBytes, 0, 16)
            val cipher = Cipher.getInstance(SignatureHasher.TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            // The plaintext is decoded with the platform default charset, which is UTF-8 on
            // Android.
            return String(cipher.doFinal(cipherBytes))
        } catch (e: Exception) {
            // Every failure surfaces as RuntimeException, which both token builders catch and turn
            // into "failed".
            throw RuntimeException(e)
        }
    }

    /**
     * Tạo client OkHttp dùng SSLContext với trust manager mặc định của hệ thống.
     */
    fun createHttpClient(): OkHttpClient = try {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // The same trust manager goes to the SSLContext and to OkHttp, because OkHttp needs the
        // manager that matches the socket factory.
        val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val trustManagers = arrayOf<TrustManager>(trustManager)
        val sslContext = SSLContext.getInstance("SSL").also {
            it.init(null, trustManagers, SecureRandom())
        }
        val sslSocketFactory: SSLSocketFactory? = sslContext.socketFactory
        OkHttpClient.Builder().apply {
            sslSocketFactory(sslSocketFactory!!, trustManager)
        }.build()
    } catch (ex: Exception) {
        // Setup failures propagate to the caller as RuntimeException.
        throw RuntimeException(ex)
    }
}
