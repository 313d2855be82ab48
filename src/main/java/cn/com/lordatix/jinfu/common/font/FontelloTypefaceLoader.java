/*
 * Supplies an Iconics ITypeface for a Fontello icon font: the font file is read from the app
 * assets once and kept in a static field, while the nested enum maps each icon name to a
 * private-use character. getCharacters turns the enum into a name-to-character map on first use
 * and reuses it afterwards; getIcons and getIconCount read from the same enum. Names are looked up
 * exactly as declared, all beginning with the "fon" prefix that Iconics uses to route a name to
 * this typeface. Each enum constant hands back one lazily created loader instance shared by all
 * constants.
 */
package cn.com.lordatix.jinfu.common.font;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class FontelloTypefaceLoader implements ITypeface {
    /**
     * Shared by every instance; it stays null after a failed load, so the next call retries
     * reading the asset.
     */
    private static Typeface sharedTypeface = null;

    private static HashMap<String, Character> sharedCharacters = null;

    @Override
    public Typeface getTypeface(Context context) {
        if (sharedTypeface == null) {
            try {
                sharedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontello.ttf");
            } catch (Exception e) {
                // Any failure, such as a missing or unreadable font asset, returns null instead of
                // throwing.
                return null;
            }
        }
        return sharedTypeface;
    }

    @Override
    public String getMappingPrefix() {
        return "fon";
    }

    @Override
    public IIcon getIcon(String key) {
        // valueOf needs the full constant name: "fon_home" resolves, while "home" throws
        // IllegalArgumentException.
        return FontIcon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // Built once; later calls return the same map object, so a caller that changes it changes
        // it for everyone.
        if (sharedCharacters == null) {
            HashMap<String, Character> characters = new HashMap<>();
            for (FontIcon icon : FontIcon.values()) {
                characters.put(icon.name(), icon.codePoint);
            }
            sharedCharacters = characters;
        }
        return sharedCharacters;
    }

    @Override
    public String getFontName() {
        return "Fontello";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        // Equals the number of enum constants, 36, since enum names are unique keys.
        return getCharacters().size();
    }

    @Override
    public Collection<String> getIcons() {
        // Unlike getCharacters, this builds a fresh list on each call, in declaration order.
        Collection<String> icons = new LinkedList<>();
        for (FontIcon icon : FontIcon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    public static enum FontIcon implements IIcon {

        /**
         * Each character must match the glyph position in fonts/fontello.ttf; all lie in the
         * Unicode Private Use Area U+E000 to U+F8FF.
         */
        fon_arrow_left('\uE900'),
        fon_arrow_right('\uE901'),
        fon_password('\uE902'),
        fon_clean('\uE903'),
        fon_safe('\uE904'),
        fon_investment('\uE905'),
        fon_borrow_money('\uE906'),
        fon_share('\uE907'),
        fon_my('\uE908'),
        fon_home('\uE909'),
        fon_arrow_down('\uE90B'),
        fon_arrow_up('\uE90C'),
        fon_more('\uE90E'),
        fon_award('\uE90F'),
        fon_setting('\uE911'),
        fon_money_manager('\uE912'),
        fon_borrow_money_manager('\uE913'),
        fon_investment_manager('\uE914'),
        fon_bank_card('\uE916'),
        fon_certification('\uE917'),
        fon_helper('\uE919'),
        fon_update_password('\uE91A'),
        fon_phone('\uE91C'),
        fon_arrow_down2('\uE91D'),
        fon_close('\uE921'),
        fon_invitation('\uE922'),
        fon_camera('\uE923'),
        fon_integral('\uE924'),
        fon_gift_coupon('\uE925'),
        fon_gold('\uE926'),
        fon_information_center('\ue834'),
        fon_about_us('\ue835'),
        fon_helper_center('\ue927'),
        fon_company_certification('\ue930'),
        fon_has_authentication('\ue929'),
        fon_check_update('\ue928');

        /**
         * Package-private so getCharacters can read it directly.
         */
        char codePoint;

        FontIcon(char codePoint) {
            this.codePoint = codePoint;
        }

        @Override
        public String getFormattedName() {
            // Produces the {name} markup Iconics recognises in text, e.g. {fon_home}.
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return codePoint;
        }

        @Override
        public ITypeface getTypeface() {
            // Created on first request and then shared by all constants.
            if (sharedLoader == null) {
                sharedLoader = new FontelloTypefaceLoader();
            }

            return sharedLoader;
        }

        private static ITypeface sharedLoader;
    }
}
