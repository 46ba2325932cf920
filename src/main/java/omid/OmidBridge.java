/*
 * Builds JavaScript calls to window.omidBridge and runs them in a web view on that view's own
 * thread. callBridge formats the arguments into a call guarded by an undefined check, then either
 * evaluates it directly or posts a BridgeCallTask to the view's handler. evaluateScript performs
 * the evaluation itself.
 */
package omid;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public final class OmidBridge {

   public static final OmidBridge INSTANCE = new OmidBridge();

   public final void callBridge(WebView webView, String method, Object... args) {
      if (webView != null) {
         StringBuilder builder = new StringBuilder(128);
         builder.append("if(window.omidBridge!==undefined){omidBridge.");
         builder.append(method);
         builder.append("(");
         if (args.length > 0) {
            for (Object arg : args) {
               String text;
               if (arg == null) {
                  text = "null";
                  builder.append(text);
               } else if (arg instanceof String) {
                  text = arg.toString();
                  // Strings starting with "{" are inserted raw as object literals, other strings
                  // are wrapped in double quotes, and non-strings use their toString; for example,
                  // setState("foregrounded","ad1") becomes
                  // if(window.omidBridge!==undefined){omidBridge.setState("foregrounded","ad1")}.
                  if (text.startsWith("{")) {
                     builder.append(text);
                  } else {
                     builder.append('"');
                     builder.append(text);
                     builder.append('"');
                  }
               } else {
                  builder.append(arg);
               }

               builder.append(",");
            }

            // Removes the trailing comma after the last argument; this is skipped for zero
            // arguments, where it would otherwise cut off the opening parenthesis.
            builder.setLength(builder.length() - 1);
         }

         builder.append(")}");
         final String script = builder.toString();
         final Handler handler = webView.getHandler();
         // Posts only when called off the view's thread; if the view has no handler yet, the
         // script is evaluated on the current thread.
         if (handler != null && Looper.myLooper() != handler.getLooper()) {
            Runnable task = new BridgeCallTask(this, webView, script, 0);
            handler.post(task);
         } else {
            evaluateScript(webView, script);
         }
      }

   }

   public static void evaluateScript(WebView webView, String script) {
      if (webView != null && !TextUtils.isEmpty(script)) {
         try {
            webView.evaluateJavascript(script, null);
         } catch (IllegalStateException e) {
            webView.loadUrl("javascript: " + script);
         }
         return;
      } else {
         return;
      }
   }
}
