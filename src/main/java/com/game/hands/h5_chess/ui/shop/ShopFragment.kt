/*
 * Runs the in-app shop screen: it connects a Play Billing client, asks it for the prices of a
 * fixed list of ten one-time products, and shows the matching view-model items in a list.
 * Connection starts in onCreateView, and only a successful setup starts querySkuDetails on a
 * background coroutine. That method fills each ShopItem's price and function, then hands the list
 * to the adapter on the main thread. Buying records the product in currentSku and launches the
 * billing flow, whose result arrives in onPurchasesUpdated. There purchases are verified by
 * signature, written into SavedGameSettings and acknowledged, while currentSku resolves
 * already-owned or not-owned responses.
 */
package com.game.hands.h5_chess.ui.shop

import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.SavedGameSettings
import app.shop.AcknowledgePurchase
import app.shop.ErrorDialogFragment
import app.shop.ShopItem
import app.shop.ShopItemAdapter
import app.shop.ShopViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.game.hands.h5_chess.R
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered below as the billing client's PurchasesUpdatedListener, so every purchase result for
 * this client is delivered to onPurchasesUpdated on this instance.
 */
class ShopFragment : Fragment(), PurchasesUpdatedListener {

    companion object {
        const val DEFAULT_FLAG: Int = 0
        // The app's public key; purchases are signed with its private half.
        const val BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApDOed1YCg5PsSGiaR3gQfdY+T2H6y9Q4qRFnZkVsAXdELvd7bmFzozcT4CWHgK55gegX6xD07Y0ByGxbcmGIUtELq4NG0htvZn+njmdMSzko800wvJ9hV0bqjbu7S/lww7V2m4XbjgP2h/K20EoW5H81aZcR36sWHNic972JA020+iky1PGwQB/Le2NtY278XfJ/tzbk3popBwSPcorw/BC3bIX7XzfFx1CTmDhlheE3eU+QJwpGeZwU84TkyxvYhKCqWpBiKFio28Zv1pVp8gu/fjKTKYiW0z1j6cAdtlXACwTtIKxqEzv/CDOhvpzBTcNWmw0IKnsj4j1d8MO6IwIDAQAB"
    }


    /**
     * Scoped to this fragment through ViewModelProvider(this); its items list is the data the shop
     * displays.
     */
    private lateinit var shopViewModel: ShopViewModel
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned only in querySkuDetails after prices are merged, so it is uninitialized until a
     * successful query.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: LinearLayoutManager
    /**
     * Taken from shopViewModel.items in onCreateView; querySkuDetails writes price and function
     * into these entries in place, then passes this same list to the adapter.
     */
    private lateinit var shopItems: ArrayList<ShopItem>
    /**
     * Shows "Loading..." until the price query finishes, then is cleared on success or set to an
     * error message.
     */
    private lateinit var shopStatusTextView: TextView
    /**
     * SKU of the most recently launched billing flow, set just before launchBillingFlow.
     * onPurchasesUpdated reads it for ITEM_ALREADY_OWNED and ITEM_NOT_OWNED, whose results carry
     * no purchase saying which product was meant. While still empty, it matches none of the SKU
     * branches there.
     */
    private var currentSku = ""
    /**
     * Built in onCreateView with pending purchases enabled and this fragment as listener; every
     * query and billing flow in this class goes through it, so it must be connected first.
     */
    lateinit var billingClient: BillingClient
    /**
     * Counts reconnections started by onBillingServiceDisconnected; it is only ever incremented,
     * so at most maxRetries reconnects happen for this fragment instance.
     */
    private var retryCount = 0
    private val maxRetries = 3

    /**
     * Inflates the layout, binds the views and starts the billing connection. The RecyclerView
     * gets no adapter here, only after prices arrive in querySkuDetails, so until then it stays
     * empty under the status text.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        shopViewModel =
            ViewModelProvider(this)[ShopViewModel::class.java]
        val root = inflater.inflate(R.layout.fragment_shop, container, false)
        shopItems = shopViewModel.items
        viewManager = LinearLayoutManager((context))
        requireActivity()
        recyclerView = root.findViewById(R.id.itemsToBuyList)
        shopStatusTextView = root.findViewById(R.id.shopStatus)

        // Stays visible until querySkuDetails replaces it; if setup never reports OK, nothing
        // clears it.
        shopStatusTextView.text = "Loading..."
        // The billing library requires enablePendingPurchases before build; setListener(this)
        // routes all purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(requireContext())
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // startConnection is asynchronous: onCreateView returns the view at once and this listener
        // drives the rest.
        billingClient.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup loads products; any other setup code is ignored here, with no
                // retry and no message.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("ShopFragment", "Billing client setup ok")
                    // querySkuDetails is a suspend function, so it needs a coroutine;
                    // GlobalScope.launch runs it on the default dispatcher, off the main thread,
                    // which is why its UI work later switches to Dispatchers.Main.
                    val job: Job = GlobalScope.launch {
                        querySkuDetails()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Example: the first three disconnects raise retryCount to 1, 2 and 3, and each
                // reconnects with this same listener; the fourth finds 3 < 3 false and shows the
                // dialog instead.
                if(retryCount < maxRetries) {
                    retryCount++
                    billingClient.startConnection(this)
                }
                else {
                    val work = GlobalScope.launch {
                        // Dialogs are posted on Dispatchers.Main because fragment transactions
                        // must run on the main thread.
                        withContext(Dispatchers.Main) {
                            ErrorDialogFragment("Error", "Network service disconnected, please try again later.").show(parentFragmentManager, "ErrorFragmentDialog")
                        }
                    }
                }
            }
        })

        val r = Runnable {
        }
        val thread = Thread(r)
        thread.start()


        return root
    }

    /**
     * Asks the billing client for details of all ten product IDs, then matches each returned
     * detail to ShopItems by skuId, copying in the localized price and storing a purchase action
     * in function. It must run after a successful connection. An OK response with a non-null list
     * attaches the adapter on the main thread and returns; a non-OK code or a null list falls
     * through to the error text.
     */
    suspend fun querySkuDetails() {
        // These IDs must equal the skuId values of the view model's items and the SKU cases in
        // onPurchasesUpdated, because every match is by exact string.
        val skuList = ArrayList<String>()
        skuList.add("3d_future_style_glass_chess_set08z3")
        skuList.add("2d_unique_style_1_chess_set_07x4")
        skuList.add("2d_unique_style_2_chess_set_06v3")
        skuList.add("2d_unique_style_3_chess_set_05t2")
        skuList.add("2d_unique_style_4_chess_set_04y1")
        skuList.add("2d_unique_style_5_chess_set_03w0")
        skuList.add("3d_voxel_style_6_chess_set_azxb0")
        skuList.add("add_feature_7_shake_device_voice_recognition_qpe0")
        skuList.add("add_feature_8_mic_on_loop_zahad00m")
        skuList.add("add_feature_9_face_detection_voice_recognition_mx4e")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
        // The query runs on Dispatchers.IO; withContext suspends until the result arrives, so
        // skuDetailsResult is complete on the next line.
        val skuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params.build())
        }
        val responseCode: Int = skuDetailsResult.billingResult.responseCode
        if(responseCode == BillingClient.BillingResponseCode.OK) {
            val skuDetailsList = skuDetailsResult.skuDetailsList
            if(skuDetailsList != null) {
                val shopItemIterator = skuDetailsList.iterator()
                while(shopItemIterator.hasNext()) {
                    val skuDetail = shopItemIterator.next()
                    val id = skuDetail.sku
                    val priceStr = skuDetail.price
                    // Each returned SKU is matched against shopItems by skuId. Items missing
                    // from the response keep whatever price and function they already had.
                    val shopItemIt = shopItems.iterator()
                    while(shopItemIt.hasNext()) {
                        val shopItem = shopItemIt.next()
                        // Exact string equality; if two items share a skuId, both get this price
                        // and action.
                        if(shopItem.skuId == id) {
                            shopItem.price = priceStr
                            // Readiness is checked for each matched item. When the client is not
                            // ready, the item keeps its new price but gets no new action, and one
                            // dialog is shown per such item.
                            if(billingClient.isReady) {
                                Log.d("ShopFragment", "billing client is ready: ok")
                                // Each branch yields a no-argument lambda and runs nothing now;
                                // its device checks and billing flow happen only when the stored
                                // function is invoked.
                                val buyAction = when(id) {
                                    "add_feature_7_shake_device_voice_recognition_qpe0" -> {
                                        // Needs RECORD_AUDIO granted plus accelerometer and
                                        // microphone hardware. With both hardware features present
                                        // but the permission missing, a permission dialog is
                                        // shown. Any other combination, such as no accelerometer,
                                        // shows the cannot-run dialog, and no billing flow starts.
                                        buyProduct@ {
                                            val packageManager = requireContext().packageManager
                                            val hasAccelerometer = packageManager.hasSystemFeature("android.hardware.sensor.accelerometer")
                                            val activityPackageManager = activity?.packageManager
                                            SpeechRecognizer.isRecognitionAvailable(requireContext())
                                            RecognizerIntent.getVoiceDetailsIntent(context)
                                            SavedGameSettings.refresh(activity)
                                            // The permission is only checked here, not requested,
                                            // so it must already be granted for the purchase to
                                            // start.
                                            val hasRecordPermission = ContextCompat.checkSelfPermission(requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                                            // With no activity attached, the ?. call yields null
                                            // and ?: turns it into false, which routes to the
                                            // cannot-run dialog.
                                            val hasMicrophone = activityPackageManager?.hasSystemFeature("android.hardware.microphone") ?: false
                                            if(hasRecordPermission && hasAccelerometer && hasMicrophone) {
                                                // Set before launching, so that an
                                                // ITEM_ALREADY_OWNED or ITEM_NOT_OWNED result can
                                                // tell which product it refers to.
                                                currentSku = skuDetail.sku
                                                val flowParams = BillingFlowParams.newBuilder()
                                                flowParams.setSkuDetails(skuDetail)
                                                val billingParams = flowParams.build()
                                                // The outcome of the flow, whether bought, canceled
                                                // or failed, is delivered later to
                                                // onPurchasesUpdated.
                                                val responseCodeBilling = billingClient.launchBillingFlow(requireActivity(), billingParams)
                                            }
                                            else if(!hasRecordPermission && hasAccelerometer && hasMicrophone) {
                                                val works = GlobalScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        ErrorDialogFragment("RECORD_AUDIO (Microphone) Permission Needs to be granted", "You have to grant the permission in order to make the app detect voices.")
                                                            .show(parentFragmentManager,"ErrorFragmentDialog")
                                                    }
                                                }
                                            }
                                            else {
                                                val works = GlobalScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        ErrorDialogFragment("Cannot run", "This feature cannot be supported! (guaranteed full refund)")
                                                            .show(parentFragmentManager,"ErrorFragmentDialog")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    "add_feature_8_mic_on_loop_zahad00m" -> {
                                        // Same gate as the shake feature plus
                                        // SpeechRecognizer.isRecognitionAvailable. Example:
                                        // accelerometer and microphone present and permission
                                        // granted, but no recognition service. The first test
                                        // fails on recognitionAvailable and the second on
                                        // hasRecordPermission, so the cannot-run dialog appears.
                                        buyProduct@ {
                                            val packageManager = requireContext().packageManager
                                            val hasAccelerometer = packageManager.hasSystemFeature("android.hardware.sensor.accelerometer")
                                            val activityPackageManager = activity?.packageManager
                                            val recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(requireContext())
                                            RecognizerIntent.getVoiceDetailsIntent(context)
                                            SavedGameSettings.refresh(activity)
                                            val hasRecordPermission = ContextCompat.checkSelfPermission(requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                                            val hasMicrophone = activityPackageManager?.hasSystemFeature("android.hardware.microphone") ?: false
                                            if(hasRecordPermission && hasAccelerometer && hasMicrophone && recognitionAvailable) {
                                                currentSku = skuDetail.sku
                                                val flowParams = BillingFlowParams.newBuilder()
                                                flowParams.setSkuDetails(skuDetail)
                                                val billingParams = flowParams.build()
                                                val responseCodeBilling = billingClient.launchBillingFlow(requireActivity(), billingParams)
                                            }
                                            else if(!hasRecordPermission && hasAccelerometer && hasMicrophone && recognitionAvailable) {
                                                val works = GlobalScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        ErrorDialogFragment("RECORD_AUDIO (Microphone) Permission Needs to be granted", "You have to grant the permission in order to make the app detect voices.")
                                                            .show(parentFragmentManager,"ErrorFragmentDialog")
                                                    }
                                                }
                                            }
                                            else {
                                                val works = GlobalScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        ErrorDialogFragment("Cannot run", "This feature cannot be supported! (guaranteed full refund)")
                                                            .show(parentFragmentManager,"ErrorFragmentDialog")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    "add_feature_9_face_detection_voice_recognition_mx4e" -> {
                                        // Gate is RECORD_AUDIO, microphone, front camera and
                                        // speech recognition; the accelerometer is not checked for
                                        // this product.
                                        buyProduct@ {
                                            requireContext().packageManager
                                            val activityPackageManager = activity?.packageManager
                                            val recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(requireContext())
                                            RecognizerIntent.getVoiceDetailsIntent(context)
                                            SavedGameSettings.refresh(activity)
                                            val hasRecordPermission = ContextCompat.checkSelfPermission(requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                                            val hasMicrophone = activityPackageManager?.hasSystemFeature("android.hardware.microphone") ?: false
                                            // Both hardware flags come from the activity's package
                                            // manager, so a missing activity makes both false and
                                            // leads to the cannot-run dialog.
                                            val hasFrontCamera = activityPackageManager?.hasSystemFeature("android.hardware.camera.front") ?: false
                                            if(hasRecordPermission && hasMicrophone && hasFrontCamera && recognitionAvailable) {
                                                currentSku = skuDetail.sku
                                                val flowParams = BillingFlowParams.newBuilder()
                                                flowParams.setSkuDetails(skuDetail)
                                                val billingParams = flowParams.build()
                                                val responseCodeBilling = billingClient.launchBillingFlow(requireActivity(), billingParams)
                                            }
                                            else if(!hasRecordPermission && hasMicrophone && recognitionAvailable && hasFrontCamera) {
                                                val works = GlobalScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        ErrorDialogFragment("RECORD_AUDIO (Microphone) and CAMERA Permission Needs to be granted", "You have to grant the permission in order to make the app detect voices, and detect face.")
                                                            .show(parentFragmentManager,"ErrorFragmentDialog")
                                                    }
                                                }
                                            }
                                            else {
                                                val works = GlobalScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        ErrorDialogFragment("Cannot run", "This feature cannot be supported! (guaranteed full refund)")
                                                            .show(parentFragmentManager,"ErrorFragmentDialog")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else -> {
                                        // The seven chess-set products have no device
                                        // requirements; invoking the action starts the billing
                                        // flow directly.
                                        buyProduct@ {
                                            currentSku = skuDetail.sku
                                            val flowParams = BillingFlowParams.newBuilder()
                                            flowParams.setSkuDetails(skuDetail)
                                            val billingParams = flowParams.build()
                                            val responseCodeBilling = billingClient.launchBillingFlow(requireActivity(), billingParams)
                                        }
                                    }
                                }
                                // Replaces any earlier action, so a repeated query rebinds the
                                // item to the latest SkuDetails.
                                shopItem.function = buyAction
                            }
                            else {
                                val work = GlobalScope.launch {
                                    withContext(Dispatchers.Main) {
                                        ErrorDialogFragment("Error", "Network service not ready, please try again later.").show(parentFragmentManager, "ErrorFragmentDialog")
                                    }
                                }
                            }
                        }
                    }
                }
                // The adapter is created only after every returned detail has been merged, so the
                // list opens with final prices; items absent from the response are still listed.
                withContext(Dispatchers.Main) {
                    shopStatusTextView.text = ""
                    viewAdapter = ShopItemAdapter(shopItems)
                    recyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = viewManager
                        adapter = viewAdapter
                    }
                }
                // Returning here skips the error text below, which is reached only for a non-OK
                // code or a null detail list.
                return
            }
        }
        // This method runs off the main thread, so the error text is posted through a new
        // coroutine on Dispatchers.Main.
        val work = GlobalScope.launch {
            withContext(Dispatchers.Main) {
                shopStatusTextView.text = "Error loading shop items, please try again later!"
            }
        }
    }

    /**
     * Handles every billing result for this client: results of launched flows, and owned purchases
     * fed back in by the ITEM_ALREADY_OWNED branch. For OK it verifies and grants each purchase.
     * USER_CANCELED, ITEM_ALREADY_OWNED and ITEM_NOT_OWNED each have their own branch, and any
     * other code shows a generic error.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // requireActivity and parentFragmentManager below need an attached fragment, so results
        // arriving after detach are dropped.
        if (!isAdded) {
            return
        }
        val responseCode = billingResult.responseCode
        if(responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Purchases are handled one by one; return@forEach ends only the current purchase
            // after a successful grant, while every other case reaches the pending or failure
            // handling at the end of the loop body.
            purchases.forEach { purchase:Purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val rawPurchaseJson = purchase.originalJson
                    val signature = purchase.signature
                    // Stays false if the check throws IOException, so that purchase counts as
                    // unverified.
                    var isValidSignature = false
                    try {
                        // The result of Security.verifyPurchase only gates the second check below;
                        // a purchase must pass both to be granted.
                        isValidSignature = Security.verifyPurchase(rawPurchaseJson, signature)
                    } catch (e: IOException) {
                        Log.e("ShopFragment", "Got an exception trying to validate a purchase: $e")
                    }
                    if (isValidSignature) {
                        // Checks the purchase signature against the app's public key
                        val base64PublicKey = BASE64_PUBLIC_KEY
                        var isVerified = false
                        // Any empty JSON, key or signature leaves isVerified false without any
                        // decoding.
                        if (!TextUtils.isEmpty(rawPurchaseJson) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
                            // A missing RSA implementation is rethrown as RuntimeException, and a
                            // key that fails to parse as IOException. Both leave this method,
                            // since this code sits outside the try that catches IOException above.
                            val publicKey: PublicKey = try {
                                val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
                                KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
                            } catch (e: NoSuchAlgorithmException) {
                                throw RuntimeException(e)
                            } catch (e: InvalidKeySpecException) {
                                throw IOException("Invalid key specification: $e")
                            }
                            // A signature that is not valid Base64 becomes null instead of
                            // throwing, and the purchase is then treated as unverified.
                            val signatureBytes: ByteArray? = try {
                                Base64.decode(signature, Base64.DEFAULT)
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                            if (signatureBytes != null) {
                                try {
                                    val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                                    signatureAlgorithm.initVerify(publicKey)
                                    // toByteArray encodes the JSON as UTF-8, and the signature is
                                    // checked over exactly those bytes, so originalJson must be
                                    // passed unmodified.
                                    signatureAlgorithm.update(rawPurchaseJson.toByteArray())
                                    isVerified = signatureAlgorithm.verify(signatureBytes)
                                } catch (e: NoSuchAlgorithmException) {
                                    throw RuntimeException(e)
                                } catch (e: InvalidKeyException) {
                                    // treated as not verified
                                } catch (e: SignatureException) {
                                    // treated as not verified
                                }
                            }
                        }
                        // True only when the key parses, the signature decodes and SHA1withRSA
                        // verification succeeds.
                        if(isVerified) {
                            Log.d("ShopFragment", "Purchase verified ok")
                            // Only the first SKU of the purchase is granted. The chess sets map to
                            // slots 1 to 7 in list order, so 2d_unique_style_3_chess_set_05t2 goes
                            // to slot 4, and each of the three features sets its own flag.
                            val sku = purchase.skus[0]
                            when(sku) {
                                "3d_future_style_glass_chess_set08z3" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 1, true)
                                }
                                "2d_unique_style_1_chess_set_07x4" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 2, true)
                                }
                                "2d_unique_style_2_chess_set_06v3" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 3, true)
                                }
                                "2d_unique_style_3_chess_set_05t2" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 4, true)
                                }
                                "2d_unique_style_4_chess_set_04y1" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 5, true)
                                }
                                "2d_unique_style_5_chess_set_03w0" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 6, true)
                                }
                                "3d_voxel_style_6_chess_set_azxb0" -> {
                                    SavedGameSettings.setBoughtItem(requireActivity(), 7, true)
                                }
                                "add_feature_7_shake_device_voice_recognition_qpe0" -> {
                                    SavedGameSettings.setExtraFeatureBought(requireActivity(), true)
                                }
                                "add_feature_8_mic_on_loop_zahad00m" -> {
                                    SavedGameSettings.setMicAllOnBought(requireActivity(), true)
                                }
                                "add_feature_9_face_detection_voice_recognition_mx4e" -> {
                                    SavedGameSettings.setFaceDetectionBought(requireActivity(), true)
                                }
                            }
                            // Acknowledgment follows the saved grant and runs only for
                            // unacknowledged purchases, so replays through the ITEM_ALREADY_OWNED
                            // branch do not acknowledge again.
                            if (!purchase.isAcknowledged) {
                                val acknowledgeParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                acknowledgeParams.setPurchaseToken(purchase.purchaseToken)
                                // AcknowledgePurchase receives this fragment and the params
                                // builder and serves directly as the coroutine body.
                                val work =
                                    GlobalScope.launch(block = AcknowledgePurchase(this, acknowledgeParams))
                            }
                            return@forEach
                        }
                    }
                }
                // Reached by a pending purchase, by any other non-purchased state, and by a
                // purchased one that failed either check; only the pending case avoids the failure
                // dialog.
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    Log.e("ShopFragment", "Should not reach here")
                }
                else {
                    Log.d("ShopFragment", "Possible verify error")
                    val work = GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            ErrorDialogFragment("Fail", "Verification fail! Please contact support.").show(parentFragmentManager, "ErrorFragmentDialog")
                        }
                    }
                }
            }
        }
        else if(responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation is only reported; no saved state changes.
            val work = GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    ErrorDialogFragment("User canceled", "You have canceled the purchase.").show(parentFragmentManager, "ErrorFragmentDialog")
                }
            }
        }
        else if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Copied before the asynchronous query, so the callback filters by the SKU just
            // attempted even if another flow changes the field meanwhile.
            val sku = currentSku

            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { queryResult, ownedPurchases ->
                val matchingPurchases = ownedPurchases.filter { it.skus.contains(sku) }
                // Work moves to Dispatchers.Main and isAdded is tested again, because the fragment
                // may have been detached while the query ran.
                val work = GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        if (!isAdded) {
                            return@withContext
                        }
                        if (queryResult.responseCode == BillingClient.BillingResponseCode.OK && matchingPurchases.isNotEmpty()) {
                            // Owned purchases go through the same signature verification before being granted
                            onPurchasesUpdated(queryResult, matchingPurchases.toMutableList())
                            if (isAdded) {
                                ErrorDialogFragment("Info", "You already bought this item.\nItem/feature added to your app.").show(parentFragmentManager, "ErrorFragmentDialog")
                            }
                        }
                        else {
                            // Reached for a non-OK query or when no owned purchase lists the SKU,
                            // for example while currentSku is still empty.
                            ErrorDialogFragment("Error", "Something went wrong, please try again later.").show(parentFragmentManager, "ErrorFragmentDialog")
                        }
                    }
                }
            }
        }
        else if(responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            // Clears the saved entitlement for the last attempted SKU, using the same slot numbers
            // and flags as the grant branch, so the two mappings must stay in step.
            val sku = currentSku

            val work = GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    // An empty or unknown SKU matches no branch, so nothing is cleared.
                    when(sku) {
                        "3d_future_style_glass_chess_set08z3" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 1, false)
                        }
                        "2d_unique_style_1_chess_set_07x4" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 2, false)
                        }
                        "2d_unique_style_2_chess_set_06v3" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 3, false)
                        }
                        "2d_unique_style_3_chess_set_05t2" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 4, false)
                        }
                        "2d_unique_style_4_chess_set_04y1" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 5, false)
                        }
                        "2d_unique_style_5_chess_set_03w0" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 6, false)
                        }
                        "3d_voxel_style_6_chess_set_azxb0" -> {
                            SavedGameSettings.setBoughtItem(requireActivity(), 7, false)
                        }
                        "add_feature_7_shake_device_voice_recognition_qpe0" -> {
                            SavedGameSettings.setExtraFeatureBought(requireActivity(), false)
                        }
                        "add_feature_8_mic_on_loop_zahad00m" -> {
                            SavedGameSettings.setMicAllOnBought(requireActivity(), false)
                        }
                        "add_feature_9_face_detection_voice_recognition_mx4e" -> {
                            SavedGameSettings.setFaceDetectionBought(requireActivity(), false)
                        }
                    }
                }
            }
        }
        else {
            // Every other response code, such as service or network failures, gets one generic
            // dialog and no state change.
            val work = GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    ErrorDialogFragment("Error", "Something went wrong, please try again later.").show(parentFragmentManager, "ErrorFragmentDialog")
                }
            }
        }
    }

}
