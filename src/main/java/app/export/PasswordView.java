/*
 * Bottom sheet that asks for a user password and an owner password, with a hidden error line and
 * an export button below them. The constructor adds the user field, then the owner field, the
 * error view and the button to the inherited contentLayout, in that order. createPasswordField
 * appends each field to container itself, so container has to be assigned before any field is
 * created. The button's clicks go to a ClickDispatcher holding this view and id 15, and the
 * passwordHolder passed in is only stored here.
 */
package app.export;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listener.ClickDispatcher;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;
import app.state.TaggedDispatcher;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

public final class PasswordView extends BottomSheetView {
    public final EditText ownerPasswordField;

    public final EditText userPasswordField;

    /**
     * The same layout as contentLayout; createPasswordField adds each field to it.
     */
    public final LinearLayout container;
    public final TextView errorView;
    public final TaggedDispatcher passwordHolder;

    public PasswordView(Context context, TaggedDispatcher passwordHolder) {
        super(context, context.getString(R.string.chrome_more_password_title),
                context.getString(R.string.chrome_more_password_message));
        this.passwordHolder = passwordHolder;
        // Must come before the createPasswordField calls; otherwise container is still null when
        // they add their fields.
        container = contentLayout;

        // User Password
        userPasswordField = createPasswordField(R.string.chrome_more_password_user_hint, 0);

        // Owner Password
        ownerPasswordField = createPasswordField(R.string.chrome_more_password_owner_hint, dp9(9.0f));

        // Placed after both fields and before the button, and hidden until it is made visible
        // elsewhere.
        errorView = new TextView(context);
        errorView.setTextSize(12.0f);
        errorView.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_danger));
        errorView.setPadding(dp9(4.0f), dp9(6.0f), dp9(4.0f), 0);
        errorView.setVisibility(View.GONE);
        container.addView(errorView);

        TextView action = new TextView(context);
        action.setText(R.string.chrome_more_password_export);
        action.setTextSize(14.5f);
        action.setTypeface(action.getTypeface(), Typeface.BOLD);
        action.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_on_accent));
        action.setGravity(Gravity.CENTER);
        action.setMinimumHeight(dp9(48.0f));

        GradientDrawable actionBg = new GradientDrawable();
        actionBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        actionBg.setCornerRadius(dp9(14.0f));
        action.setBackground(actionBg);

        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = dp9(12.0f);
        // The margins are set on the button itself because container.addView is called without
        // separate layout params.
        action.setLayoutParams(actionParams);
        action.setOnClickListener(new ClickDispatcher(this, 15));
        container.addView(action);
    }

    public final EditText createPasswordField(int hintRes, int topMargin) {
        EditText field = new EditText(getContext());
        field.setHint(hintRes);
        field.setHintTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        field.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        // Gives 14 sp, one step larger than the 13 sp range inputs of the image-export sheet.
        field.setTextSize(13.0f + 1.0f);
        field.setSingleLine(true);
        // This must come after setSingleLine, which installs its own transformation method; in the
        // reverse order the typed text would not be masked.
        field.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
        field.setPadding(dp9(16.0f), dp9(13.0f), dp9(16.0f), dp9(13.0f));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        bg.setCornerRadius(dp9(14.0f));
        field.setBackground(bg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is already in pixels: the user field passes 0 and the owner field passes
        // dp9(9), giving a gap between the two.
        params.topMargin = topMargin;
        field.setLayoutParams(params);
        container.addView(field);
        return field;
    }

    /**
     * Converts dp to pixels through ChromeStyles for this view's context.
     */
    public final int dp9(float value) {
        return ChromeStyles.dpToPx(getContext(), value);
    }
}
