/*
 * Immutable label made of a text, a tag and a confidence kept in [0, 1]. The constructor
 * normalizes text and confidence, and equals and hashCode both use all three fields, so labels
 * built from the same inputs compare equal and hash alike.
 */
package ml.label;

import com.google.android.gms.common.internal.Objects;

public final class ConfidentLabel {
    public final String text;

    public final String tag;

    public final float confidence;

    public ConfidentLabel(String str, String str2, float f) {
        // A null label text is kept as an empty string
        this.text = str == null ? "" : str;
        this.tag = str2;
        // Clamp the confidence into [0, 1]
        if (Float.compare(f, 0.0f) >= 0) {
            if (Float.compare(f, 1.0f) > 0) {
                f = 1.0f;
            }
        } else {
            f = 0.0f;
        }
        this.confidence = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfidentLabel)) {
            return false;
        }
        ConfidentLabel confidentLabel = (ConfidentLabel) obj;
        // Tag is compared through Objects.equal because the constructor allows a null tag.
        return Objects.equal(this.tag, confidentLabel.tag) && Objects.equal(this.text, confidentLabel.text) && Float.compare(this.confidence, confidentLabel.confidence) == 0;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.tag, this.text, Float.valueOf(this.confidence));
    }
}
