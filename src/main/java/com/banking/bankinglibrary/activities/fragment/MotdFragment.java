/*
 * Keeps a message-of-the-day screen in step with the pre-login configuration and restores its
 * dialog across recreation. Each onResume first redraws through the subclass's updateView, then
 * starts a config fetch if the config is missing or expired, then shows the dialog again if it was
 * open. When the fetch answers, onUnsecuredConfigResponseReceived redraws once more. The
 * motdDialogOpen flag is the only state: it is saved to and restored from the instance Bundle and
 * cleared when the dialog is clicked.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.ConfigFreshness;
import com.banking.bankinglibrary.utils.MessageOfTheDayUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.worker.PreLoginConfigWorker;

import listeners.MessageListener;
import app.session2.AppSession;

public abstract class MotdFragment extends BaseBankingFragment implements MessageListener, DialogInterface.OnClickListener {
   /**
    * Kept under the Bundle key "MOTD_DIALOG_IS_OPEN"; cleared by onClick and read by
    * showMotdDialog.
    */
   public boolean motdDialogOpen = false;

   public final void refreshConfigIfStale() {
      if (!ConfigFreshness.isConfigAvailable() || ConfigFreshness.isConfigExpired()) {
         Utils.logDebug("MessageOfTheDayFragment", "UnSecure configuration is stale, requesting new config.");
         // Registration happens whenever the config is stale, even when the app is in the
         // background and no work is enqueued.
         AppSession.getInstance().putNetworkListenerById(AppConstants.startupTimeMillis, this);
         if (Utils.isAppInForeground()) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PreLoginConfigWorker.class).build();
            // ExistingWorkPolicy.KEEP means that while a "pre-login-motd" request is still pending
            // or running, this new request is dropped, so repeated resumes start at most one
            // fetch.
            WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork("pre-login-motd", ExistingWorkPolicy.KEEP, request);
         }
      }

   }

   public final void showMotdDialog() {
      if (this.motdDialogOpen) {
         // The dialog is rebuilt from scratch because a recreated activity no longer holds it, and
         // this fragment is passed as its click listener.
         MessageOfTheDayUtils.showMessageOfTheDayDialog(ActivityUtils.getHostActivity(this.getActivity()), this);
      }

   }

   @Override
   public void onUnsecuredConfigResponseReceived(Message message) {
      Utils.logDebug("MessageOfTheDayFragment", "New UnSecure configuration received. Updating the view.");
      this.updateView();
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      if (bundle != null) {
         // When there is no saved state the field keeps its current value, false for a new
         // fragment.
         this.motdDialogOpen = bundle.getBoolean("MOTD_DIALOG_IS_OPEN", false);
      }

   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The dialog is cancelled for any button; which is ignored.
      dialog.cancel();
      this.motdDialogOpen = false;
   }

   @Override
   public void onResume() {
      super.onResume();
      // The view is drawn from the current config before any refresh, so the user sees stale
      // content until the fetch answers.
      this.updateView();
      this.refreshConfigIfStale();
      this.showMotdDialog();
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      bundle.putBoolean("MOTD_DIALOG_IS_OPEN", this.motdDialogOpen);
   }

   public abstract void updateView();
}
