/*
 * Shows one of three P2P error panels, chosen by an enum in the fragment arguments, and wires its
 * buttons either to call support or to return to account detail. onCreateView inflates the layout
 * into rootView. onActivityCreated then binds the host P2PActivity, sets the tab texts, selects
 * tab 0, wires the buttons, refreshes and applies fonts, so the view must exist before those
 * lookups. A support call goes through a CALL_PHONE permission request, and its result comes back
 * in onRequestPermissionsResult under request code 5. The account buttons and back both clear the
 * host's pending data before launching account detail.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import javax.inject.Inject;

import routing.HomePageRouter;
import fonts.FontLoader;

public class P2PErrorFragment extends HiltBaseFragment2 {
   /**
    * Filled by setupTypefaces on each onActivityCreated.
    */
   public Typeface detailTypeface;
   public Typeface instructionTypeface;
   @Inject
   public HomePageRouter navigator;
   /**
    * Set in onActivityCreated by casting the host, so the host must be a P2PActivity. onResume,
    * refreshSummary and navigateToAccountDetail all use it.
    */
   public P2PActivity p2pActivity;
   public Typeface titleTypeface;

   public final void callSupport() {
      try {
         Utils.logDebug("P2PFragment", "Call Support");
         P2PFIDataContainer container = this.getFIDataContainer();
         // With no container, or with an empty number or a device that cannot place calls, the
         // click does nothing.
         if (container != null) {
            String phoneNumber = container.getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber) && ActivityUtils.canPlaceCalls()) {
               // Permission is requested only when no request is pending and CALL_PHONE is denied;
               // in every other case the number is dialled at once.
               if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied(this.getContext(), "android.permission.CALL_PHONE")) {
                  PermissionUtils.requestPermissionFromFragment(this, "android.permission.CALL_PHONE", 5);
               } else {
                  Utils.dialPhoneNumber(phoneNumber);
               }
            }
         }
      } catch (ActivityNotFoundException e) {
         StringBuilder message = new StringBuilder();
         message.append("Call failed");
         message.append(e.getMessage());
         Utils.logDebug("debug", message.toString());
         return;
      }

   }

   public final Intent createAccountDetailIntent() {
      // Built from the base class's context field; the flags are fixed, so account detail is
      // brought forward and not stacked again.
      Intent intent = new Intent(this.context, AccountDetailActivity.class);
      // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_REORDER_TO_FRONT
      intent.setFlags(537001984);
      return intent;
   }

   public final View.OnClickListener createAccountsListener() {
      return new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            P2PErrorFragment.this.navigateToAccountDetail();
         }
      };
   }

   public final View.OnClickListener createCallSupportListener() {
      return new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            P2PErrorFragment.this.callSupport();
         }
      };
   }

   public final View.OnClickListener createViewActivitiesListener() {
      return new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            P2PErrorFragment.this.doNothing();
         }
      };
   }

   public final void doNothing() {
   }

   /**
    * Shared by the summary button, both accounts buttons and back; the host's pending data is
    * cleared first, then the intent goes to AccountsLauncher with the injected router.
    */
   public final void navigateToAccountDetail() {
      this.p2pActivity.clearPendingData();
      AccountsLauncher.launch(this.navigator, this.getActivity(), this.createAccountDetailIntent());
   }

   public final void refreshSummary() {
      this.p2pActivity.refreshFragment();
   }

   public void selectDefaultTab() {
      this.selectTab(0);
   }

   public final void setupButtons() {
      // Without arguments the fragment falls back to OOB_ERROR_NONE and shows the hold panel. If
      // arguments exist but lack "p2p_error_type_key", the value is null and no panel is made
      // visible.
      Bundle arguments = this.getArguments();
      P2POOBErrorNotificationEnum errorType;
      if (arguments != null) {
         errorType = (P2POOBErrorNotificationEnum)arguments.getSerializable("p2p_error_type_key");
      } else {
         errorType = P2POOBErrorNotificationEnum.OOB_ERROR_NONE;
      }

      this.showErrorLayout(errorType);
      // Both call buttons share the support action, and the summary and both accounts buttons
      // share the account-detail action.
      Button button = (Button)this.findView(R.id.Btn_callus);
      button.setOnClickListener(this.createCallSupportListener());
      button = (Button)this.findView(R.id.Btn_callustoVerify);
      button.setOnClickListener(this.createCallSupportListener());
      button = (Button)this.findView(R.id.Btn_ViewActivities);
      button.setOnClickListener(this.createViewActivitiesListener());
      button = (Button)this.findView(R.id.Btn_GotoSummary);
      button.setOnClickListener(this.createAccountsListener());
      button = (Button)this.findView(R.id.Btn_GotoAccounts);
      button.setOnClickListener(this.createAccountsListener());
      button = (Button)this.findView(R.id.Btn_verifyToAccounts);
      button.setOnClickListener(this.createAccountsListener());
   }

   public final void setupTypefaces() {
      // The instruction font is shared by the three instruction texts, one in each panel.
      this.instructionTypeface = FontLoader.load(this.context, 13);
      this.titleTypeface = FontLoader.load(this.context, 11);
      this.detailTypeface = FontLoader.load(this.context, 2);
      TextView textView = (TextView)this.findView(R.id.p2p_detailText);
      textView.setTypeface(this.detailTypeface);
      textView = (TextView)this.findView(R.id.hold_instructions);
      textView.setTypeface(this.instructionTypeface);
      textView = (TextView)this.findView(R.id.error_instructions);
      textView.setTypeface(this.instructionTypeface);
      textView = (TextView)this.findView(R.id.verify_instructions);
      textView.setTypeface(this.instructionTypeface);
   }

   public final void showErrorLayout(P2POOBErrorNotificationEnum errorType) {
      // Only the matching panel gets visibility 0, which is View.VISIBLE; the others keep their
      // layout default. For example, OOB_NO_DESTINATIONS shows verify_layout.
      if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorType) {
         this.findView(R.id.error_layout).setVisibility(0);
      } else if (P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorType) {
         this.findView(R.id.verify_layout).setVisibility(0);
      } else if (P2POOBErrorNotificationEnum.OOB_ERROR_NONE == errorType) {
         this.findView(R.id.hold_layout).setVisibility(0);
      }

   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // This must come first, because the calls below and onResume need p2pActivity.
      this.p2pActivity = (P2PActivity)this.getActivity();
      this.p2pActivity.updateFragmentText(Utils.getStringResource(R.string.p2p_activities_tab_tag));
      this.p2pActivity.updateFragmentText(Utils.getStringResource(R.string.p2p_pay_tab_tag));
      this.selectDefaultTab();
      this.setupButtons();
      this.refreshSummary();
      this.setupTypefaces();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      // Inflated with a null parent, so the XML root's layout params are not resolved against the
      // container; the view is also kept in rootView.
      return this.rootView = this.wrapInflater(inflater).inflate(R.layout.p2p_activities_error_layout, null);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only request code 5, the one callSupport uses, is handled. Clearing the pending flag lets
      // a later tap request again.
      if (requestCode == 5) {
         PermissionUtils.setPermissionRequestPending(false);
         // On grant the number is read again from the container; on denial a settings dialog
         // explains why the call needs the permission.
         if (PermissionUtils.allGranted(grantResults)) {
            P2PFIDataContainer container = this.getFIDataContainer();
            if (container != null) {
               Utils.dialPhoneNumber(container.getPhoneNumber());
            }
         } else {
            PermissionUtils.showSettingsDialog(this.getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            return;
         }
      }

   }

   @Override
   public void onResume() {
      // p2pActivity is already set because onActivityCreated runs before onResume; the host
      // refresh happens before the base class's resume.
      this.p2pActivity.refreshFragment();
      super.onResume();
   }

   @Override
   public boolean handleBack() {
      // Back always leaves for account detail and reports the press as handled by returning true.
      this.navigateToAccountDetail();
      return true;
   }
}
