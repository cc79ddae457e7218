/*
 * A dialog click handler whose action code fixes what the target is. Code 0 calls proceed() and
 * code 1 calls cancel() on an SslErrorHandler target. Any other code calls zzv.zzq(), then passes
 * the target as a Context, together with a help-page Uri, to zzs.zzU.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.SslErrorHandler;

import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzv;

public final class SslDialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   /**
    * Cast on each click, so it must be an SslErrorHandler for codes 0 and 1 and a Context
    * otherwise, or the cast throws.
    */
   public final Object target;

   public SslDialogClickListener(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.action) {
         case 0:
            ((SslErrorHandler)this.target).proceed();
            return;
         case 1:
            ((SslErrorHandler)this.target).cancel();
            return;
         default:
            zzv.zzq();
            zzs.zzU((Context)this.target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
            return;
      }
   }

}
