/*
 * A HostnameVerifier whose verify passes the host name and session to SecurityHelper.acceptAnyHost
 * and returns its result.
 */
package com.bririzo.tools.ai.feature.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostName, SSLSession session) {
        return SecurityHelper.acceptAnyHost(hostName, session);
    }
}
