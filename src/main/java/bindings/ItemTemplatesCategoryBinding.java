package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of item_templates_category, a template category row: the root also serves as the content
 * layout, with the category's icon and name.
 */
public final class ItemTemplatesCategoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;

    public ItemTemplatesCategoryBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout contentLayout,
            @NonNull ImageView icon, @NonNull TextView name) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
