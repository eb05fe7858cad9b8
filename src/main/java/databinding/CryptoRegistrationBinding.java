/*
 * Inflates the crypto registration form: a ScrollView holding two yes/no questions, on age and
 * backup withholding. Each has a question, subtext, RadioGroup with yes and no RadioButtons, and a
 * warning indicator plus text, and they are followed by learn-more, terms and disclaimer text and
 * signup and decline buttons. The private constructor performs all twenty-one lookups against the
 * inflated root, so the three-argument inflate is the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

/**
 * View binding of res/layout/crypto_registration.xml (written as the view binding generator would).
 */
public final class CryptoRegistrationBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as a plain View, so any view class under header_view fits this field.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final TextView subtext;

  @NonNull
  public final TextView ageQuestion;

  @NonNull
  public final TextView ageQuestionSubtext;

  @NonNull
  public final RadioGroup ageRadioGroup;

  @NonNull
  public final RadioButton ageYesOption;

  @NonNull
  public final RadioButton ageNoOption;

  @NonNull
  public final View ageWarningIndicator;

  @NonNull
  public final TextView ageWarningText;

  @NonNull
  public final TextView backupWithholdingQuestion;

  @NonNull
  public final TextView backupWithholdingSubtext;

  @NonNull
  public final RadioGroup backupWithholdingRadioGroup;

  @NonNull
  public final RadioButton backupWithholdingYesOption;

  @NonNull
  public final RadioButton backupWithholdingNoOption;

  @NonNull
  public final View backupWithholdingWarningIndicator;

  @NonNull
  public final TextView backupWithholdingWarningText;

  @NonNull
  public final TextView learnMoreText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView signupDisclaimer;

  /**
   * This Button is the imported com.banking.core.ui.widgets.Button, not android.widget.Button, and
   * findViewById's inferred return type is cast to it.
   */
  @NonNull
  public final Button signupButton;

  @NonNull
  public final Button declineButton;

  /**
   * findViewById searches rootView and its descendants, so each id must lie inside this layout. A
   * view whose class differs from the field's type throws ClassCastException at assignment.
   */
  private CryptoRegistrationBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    headerView = rootView.findViewById(R.id.header_view);
    subtext = rootView.findViewById(R.id.subtext);
    ageQuestion = rootView.findViewById(R.id.age_question);
    ageQuestionSubtext = rootView.findViewById(R.id.age_question_subtext);
    ageRadioGroup = rootView.findViewById(R.id.age_radio_group);
    ageYesOption = rootView.findViewById(R.id.age_yes_option);
    ageNoOption = rootView.findViewById(R.id.age_no_option);
    ageWarningIndicator = rootView.findViewById(R.id.age_warning_indicator);
    ageWarningText = rootView.findViewById(R.id.age_warning_text);
    backupWithholdingQuestion = rootView.findViewById(R.id.backup_withholding_question);
    backupWithholdingSubtext = rootView.findViewById(R.id.backup_withholding_subtext);
    backupWithholdingRadioGroup = rootView.findViewById(R.id.backup_withholding_radio_group);
    backupWithholdingYesOption = rootView.findViewById(R.id.backup_withholding_yes_option);
    backupWithholdingNoOption = rootView.findViewById(R.id.backup_withholding_no_option);
    backupWithholdingWarningIndicator = rootView.findViewById(R.id.backup_withholding_warning_indicator);
    backupWithholdingWarningText = rootView.findViewById(R.id.backup_withholding_warning_text);
    learnMoreText = rootView.findViewById(R.id.learn_more_text);
    termsText = rootView.findViewById(R.id.terms_text);
    signupDisclaimer = rootView.findViewById(R.id.signup_disclaimer);
    signupButton = rootView.findViewById(R.id.signup_button);
    declineButton = rootView.findViewById(R.id.decline_button);
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ScrollView root is returned. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.crypto_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout root to be a ScrollView.
    return new CryptoRegistrationBinding((ScrollView) root);
  }
}
