/*
 * Passes every check to the platform's default X509TrustManager, including client chains, server
 * chains and the accepted-issuer list. Both branches of each when on mode call the same helper.
 */
package app.auth

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * [X509TrustManager] kiểm tra chuỗi chứng chỉ bằng trust manager mặc định của hệ thống.
 */
class PermissiveTrustManager(private val mode: Int) : X509TrustManager {

    /**
     * Built on first use. Passing a null KeyStore loads the system's default CA store, and first()
     * throws NoSuchElementException if no X509TrustManager is produced.
     */
    private val platformTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        when (mode) {
            0 -> validateAuthType(chain, authType)
            else -> validateAuthType(chain, authType)
        }
    }

    /**
     * A chain the platform rejects raises its CertificateException out of this call.
     */
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        when (mode) {
            0 -> validateChain(chain, authType)
            else -> validateChain(chain, authType)
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = when (mode) {
        else -> platformTrustManager.acceptedIssuers
    }

    private fun validateChain(certificates: Array<X509Certificate>, authType: String) {
        platformTrustManager.checkServerTrusted(certificates, authType)
    }
    private fun validateAuthType(certificates: Array<X509Certificate>, authType: String) {
        platformTrustManager.checkClientTrusted(certificates, authType)
    }
}
