/*
 * Verifies that a purchase string was signed with the private key that matches the shop's public
 * key. It returns true only when SHA1withRSA verification succeeds.
 */
package com.game.hands.h5_chess.ui.shop

import android.text.TextUtils
import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature (SHA1withRSA over its JSON) against the shop's public key.
 */
object Security {
    @Throws(IOException::class)
    fun verifyPurchase(signedData: String, signature: String): Boolean {
        // Empty input is rejected before the key is decoded.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false
        }
        val publicKey = try {
            val decodedKey = Base64.decode(ShopFragment.BASE64_PUBLIC_KEY, Base64.DEFAULT)
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        }
        return try {
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, and these bytes must match the bytes that
            // were signed.
            verifier.update(signedData.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: IllegalArgumentException) {
            // the signature is not Base64
            false
        } catch (e: GeneralSecurityException) {
            // Any other verification failure becomes a plain false.
            false
        }
    }
}
