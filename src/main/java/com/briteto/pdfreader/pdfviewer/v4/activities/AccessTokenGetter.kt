/*
 * Returns the access token held by a Tokens value, which may be null.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens

private object AccessTokenGetter: (Tokens) -> String? {

    override fun invoke(tokens: Tokens): String? {
        return tokens.accessToken
    }
}
