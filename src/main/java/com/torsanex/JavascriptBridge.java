/*
 * Receives messages from a WebView's JavaScript through a method marked with JavascriptInterface.
 * StringForm.parseMap parses each message text, the message's type is read, and its optional
 * arguments entry is parsed again the same way before the message is dispatched by type. The
 * send.email branch builds its intent with createEmailIntent and the send.text branch builds an
 * SMS intent. Exceptions in those two branches are logged rather than passed back to the page.
 */
package com.torsanex;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

class JavascriptBridge {
   @JavascriptInterface
   public void UWebViewMessage(String text) {
      Log.v("JavascriptBridge", "Message: " + text);
      HashMap message = StringForm.parseMap(text);
      String type = (String)message.get("type");
      Map arguments;
      if (message.containsKey("arguments")) {
         // The arguments entry must be a string that holds a nested message. When it is missing,
         // the map is empty, so every argument read returns null.
         String argumentText = (String)message.get("arguments");
         arguments = StringForm.parseMap(argumentText);
      } else {
         arguments = new HashMap();
      }

      if (!"send.email".equals(type)) {
         if (!"send.text".equals(type)) {
            if ("clipboard.set".equals(type)) {
               String clipText = (String)arguments.get("text");
               throw null;
            }

            throw null;
         } else {
            String recipient = (String)arguments.get("recipient");
            String body = (String)arguments.get("body");

            try {
               Intent intent = new Intent("android.intent.action.MAIN");
               intent.setType("vnd.android-dir/mms-sms");
               intent.putExtra("sms_body", body);
               // The address extra is added only for a non-empty recipient, while the body is
               // always set, even to null.
               if (recipient != null && !"".equals(recipient)) {
                  intent.putExtra("address", recipient);
               }

               Intent.createChooser(intent, "Send Text Message");
               throw null;
            } catch (Exception e) {
               Log.e("TorsaNex", e.toString());
            }

         }
      } else {
         String recipient = (String)arguments.get("recipient");
         String subject = (String)arguments.get("subject");
         String body = (String)arguments.get("body");

         try {
            Intent.createChooser(createEmailIntent(recipient, subject, body), "Send mail");
            throw null;
         } catch (Exception e) {
            Log.e("TorsaNex", e.toString());
         }

      }
   }

   /**
    * Builds an ACTION_SEND intent typed message/rfc822. The recipient goes in as a one-element
    * EXTRA_EMAIL array only when it is non-empty, while subject and body are always put.
    */
   public static Intent createEmailIntent(String recipient, String subject, String body) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("message/rfc822");
      if (recipient != null && !"".equals(recipient)) {
         intent.putExtra("android.intent.extra.EMAIL", new String[]{recipient});
      }

      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", body);
      return intent;
   }
}
