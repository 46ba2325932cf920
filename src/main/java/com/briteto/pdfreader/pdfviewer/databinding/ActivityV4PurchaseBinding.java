/*
 * Binds the views of the activity_v4_purchase layout to typed, final fields so callers can use
 * them without their own lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind looks up each required id in a fixed order and builds the binding only when every lookup
 * succeeds. The first id that is not found stops the process with a NullPointerException naming
 * that id. The root view must be a ConstraintLayout, because bind casts it to one for both the
 * root and the main field.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Instances exist only through bind, which passes every view to the private constructor, so no
 * field of a built binding is ever null.
 */
public final class ActivityV4PurchaseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so callers get the ConstraintLayout type rather than
   * a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final View border1;

  @NonNull
  public final LinearLayout btnClose;

  @NonNull
  public final AppCompatButton buttonContinue;

  @NonNull
  public final CardView buttonMonthly;

  @NonNull
  public final CardView buttonYearly;

  @NonNull
  public final TextView chooseYour;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView currencyMonthly;

  @NonNull
  public final TextView feature;

  @NonNull
  public final TextView forYou;

  @NonNull
  public final ImageView forYouUnderline;

  @NonNull
  public final TextView freeColumn;

  @NonNull
  public final LinearLayout llMonthly;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final LinearLayout llYearly;

  /**
   * Not looked up by id: bind assigns the cast root here, so main and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final View monthlyBottom;

  @NonNull
  public final TextView monthlyPrice;

  @NonNull
  public final TextView montlyPerMonth;

  /**
   * Typed as a ConstraintLayout Guideline, a helper that other views in the layout can be
   * constrained to and that draws nothing itself.
   */
  @NonNull
  public final Guideline mountain;

  @NonNull
  public final TextView perMonth;

  @NonNull
  public final TextView perYear;

  @NonNull
  public final TextView premium;

  @NonNull
  public final TextView premiumColumn;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView subDesc;

  @NonNull
  public final TextView termOfUse;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView withSpecial;

  @NonNull
  public final View yearlyBottom;

  @NonNull
  public final TextView yearlyPerMonth;

  @NonNull
  public final TextView yearlyPrice;

  /**
   * All arguments are already checked non-null by bind, which is the only caller; the constructor
   * only stores them.
   */
  private ActivityV4PurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appName,
      @NonNull View border1, @NonNull LinearLayout btnClose, @NonNull AppCompatButton buttonContinue,
      @NonNull CardView buttonMonthly, @NonNull CardView buttonYearly, @NonNull TextView chooseYour,
      @NonNull TextView currency, @NonNull TextView currencyMonthly, @NonNull TextView feature,
      @NonNull TextView forYou, @NonNull ImageView forYouUnderline, @NonNull TextView freeColumn,
      @NonNull LinearLayout llMonthly, @NonNull LinearLayout llPolicy, @NonNull LinearLayout llYearly,
      @NonNull ConstraintLayout main, @NonNull View monthlyBottom, @NonNull TextView monthlyPrice,
      @NonNull TextView montlyPerMonth, @NonNull Guideline mountain, @NonNull TextView perMonth,
      @NonNull TextView perYear, @NonNull TextView premium, @NonNull TextView premiumColumn,
      @NonNull TextView privacyPolicy, @NonNull TextView restore, @NonNull TextView subDesc,
      @NonNull TextView termOfUse, @NonNull TextView textLabel, @NonNull TextView withSpecial,
      @NonNull View yearlyBottom, @NonNull TextView yearlyPerMonth, @NonNull TextView yearlyPrice) {
    this.rootView = rootView;
    this.appName = appName;
    this.border1 = border1;
    this.btnClose = btnClose;
    this.buttonContinue = buttonContinue;
    this.buttonMonthly = buttonMonthly;
    this.buttonYearly = buttonYearly;
    this.chooseYour = chooseYour;
    this.currency = currency;
    this.currencyMonthly = currencyMonthly;
    this.feature = feature;
    this.forYou = forYou;
    this.forYouUnderline = forYouUnderline;
    this.freeColumn = freeColumn;
    this.llMonthly = llMonthly;
    this.llPolicy = llPolicy;
    this.llYearly = llYearly;
    this.main = main;
    this.monthlyBottom = monthlyBottom;
    this.monthlyPrice = monthlyPrice;
    this.montlyPerMonth = montlyPerMonth;
    this.mountain = mountain;
    this.perMonth = perMonth;
    this.perYear = perYear;
    this.premium = premium;
    this.premiumColumn = premiumColumn;
    this.privacyPolicy = privacyPolicy;
    this.restore = restore;
    this.subDesc = subDesc;
    this.termOfUse = termOfUse;
    this.textLabel = textLabel;
    this.withSpecial = withSpecial;
    this.yearlyBottom = yearlyBottom;
    this.yearlyPerMonth = yearlyPerMonth;
    this.yearlyPrice = yearlyPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's top-level view, the one to pass to setContentView or add to a parent.
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to be resolved against when the
   * tree is built.
   */
  @NonNull
  public static ActivityV4PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added to it directly.
   */
  @NonNull
  public static ActivityV4PurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params built from it, but attaching is always
    // false here and done by hand below. This keeps the root returned by inflate the layout's own
    // view rather than the parent.
    View root = inflater.inflate(R.layout.activity_v4_purchase, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already in the parent even if bind then throws for a
      // missing id.
      parent.addView(root);
    }
    // Resolves every child view of the freshly inflated root into the binding's fields.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, whether it came from inflate or from
   * elsewhere. Throws ClassCastException if the root is not a ConstraintLayout. Throws
   * NullPointerException if any required id is absent.
   */
  @NonNull
  public static ActivityV4PurchaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each break jumps out of this labelled block, past the return, to the throw at its end. The
    // variable id still holds the lookup that failed.
    missingId: {
      // id is set before each lookup so that, on failure, the message names this exact view.
      id = R.id.app_name;
      // The result type is inferred from the local's declared type, so a view of another class
      // under this id would fail with a ClassCastException rather than return null.
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.border1;
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.btn_close;
      LinearLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.button_continue;
      AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_monthly;
      CardView buttonMonthly = ViewBindings.findChildViewById(rootView, id);
      if (buttonMonthly == null) {
        break missingId;
      }

      id = R.id.button_yearly;
      CardView buttonYearly = ViewBindings.findChildViewById(rootView, id);
      if (buttonYearly == null) {
        break missingId;
      }

      id = R.id.choose_your;
      TextView chooseYour = ViewBindings.findChildViewById(rootView, id);
      if (chooseYour == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currency_monthly;
      TextView currencyMonthly = ViewBindings.findChildViewById(rootView, id);
      if (currencyMonthly == null) {
        break missingId;
      }

      id = R.id.feature;
      TextView feature = ViewBindings.findChildViewById(rootView, id);
      if (feature == null) {
        break missingId;
      }

      id = R.id.for_you;
      TextView forYou = ViewBindings.findChildViewById(rootView, id);
      if (forYou == null) {
        break missingId;
      }

      id = R.id.for_you_underline;
      ImageView forYouUnderline = ViewBindings.findChildViewById(rootView, id);
      if (forYouUnderline == null) {
        break missingId;
      }

      id = R.id.free_column;
      TextView freeColumn = ViewBindings.findChildViewById(rootView, id);
      if (freeColumn == null) {
        break missingId;
      }

      id = R.id.ll_monthly;
      LinearLayout llMonthly = ViewBindings.findChildViewById(rootView, id);
      if (llMonthly == null) {
        break missingId;
      }

      id = R.id.ll_policy;
      LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPolicy == null) {
        break missingId;
      }

      id = R.id.ll_yearly;
      LinearLayout llYearly = ViewBindings.findChildViewById(rootView, id);
      if (llYearly == null) {
        break missingId;
      }

      // The root is cast after the first fifteen lookups, so a missing view among those is
      // reported before any cast problem.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Lookups resume in the same fixed order. If several ids are missing, only the first one in
      // this order is reported.
      id = R.id.monthly_bottom;
      View monthlyBottom = ViewBindings.findChildViewById(rootView, id);
      if (monthlyBottom == null) {
        break missingId;
      }

      id = R.id.monthly_price;
      TextView monthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPrice == null) {
        break missingId;
      }

      id = R.id.montly_per_month;
      TextView montlyPerMonth = ViewBindings.findChildViewById(rootView, id);
      if (montlyPerMonth == null) {
        break missingId;
      }

      id = R.id.mountain;
      Guideline mountain = ViewBindings.findChildViewById(rootView, id);
      if (mountain == null) {
        break missingId;
      }

      id = R.id.per_month;
      TextView perMonth = ViewBindings.findChildViewById(rootView, id);
      if (perMonth == null) {
        break missingId;
      }

      id = R.id.per_year;
      TextView perYear = ViewBindings.findChildViewById(rootView, id);
      if (perYear == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.premium_column;
      TextView premiumColumn = ViewBindings.findChildViewById(rootView, id);
      if (premiumColumn == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.sub_desc;
      TextView subDesc = ViewBindings.findChildViewById(rootView, id);
      if (subDesc == null) {
        break missingId;
      }

      id = R.id.term_of_use;
      TextView termOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termOfUse == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.with_special;
      TextView withSpecial = ViewBindings.findChildViewById(rootView, id);
      if (withSpecial == null) {
        break missingId;
      }

      id = R.id.yearly_bottom;
      View yearlyBottom = ViewBindings.findChildViewById(rootView, id);
      if (yearlyBottom == null) {
        break missingId;
      }

      id = R.id.yearly_per_month;
      TextView yearlyPerMonth = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPerMonth == null) {
        break missingId;
      }

      id = R.id.yearly_price;
      TextView yearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPrice == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. main and the cast root are the same view, given
      // twice.
      return new ActivityV4PurchaseBinding((ConstraintLayout) rootView, appName, border1, btnClose,
          buttonContinue, buttonMonthly, buttonYearly, chooseYour, currency, currencyMonthly,
          feature, forYou, forYouUnderline, freeColumn, llMonthly, llPolicy, llYearly, main,
          monthlyBottom, monthlyPrice, montlyPerMonth, mountain, perMonth, perYear, premium,
          premiumColumn, privacyPolicy, restore, subDesc, termOfUse, textLabel, withSpecial,
          yearlyBottom, yearlyPerMonth, yearlyPrice);
    }
    // Only reached after a break. If, say, border1 was missing, id still equals R.id.border1 and
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null return, so callers never receive a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
