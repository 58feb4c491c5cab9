/*
 * Wraps one language code as a Parcelable so MMKV can store it; LanguageUtils reads it back and
 * falls back to the device language when it is missing.
 */
package id.vellatec.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The module's language code ("en", "id", ...), stored in MMKV under "language".
 */
public class Language implements Parcelable {
    private final String language;

    public Language(String language) {
        this.language = language;
    }

    protected Language(Parcel in) {
        // Reads the one string writeToParcel writes; a null code comes back as null.
        language = in.readString();
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
    }

    /**
     * MMKV's decodeParcelable rebuilds a Language through this creator.
     */
    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
