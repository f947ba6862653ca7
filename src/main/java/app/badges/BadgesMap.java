/*
 * Builds a lookup of season badge levels keyed by a lowercase level id, where each entry bundles a
 * localized title, a resolved color int, a drawable and a raw animation resource from the app's
 * resources. Because the class extends LinkedHashMap, iteration follows insertion order: starter,
 * member, insider, ambassador and then influencer.
 */
package app.badges;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.season.SeasonBadge;
import com.cyrenix.utils.BTUtils;

import java.util.LinkedHashMap;

public final class BadgesMap extends LinkedHashMap<String, SeasonBadge> {

    /**
     * Kept so the context stays reachable after construction; the constructor itself only uses it
     * to resolve strings and colors.
     */
    public final Context appContext;

    /**
     * All entries are filled eagerly, so the context must already be able to resolve resources
     * when this runs. Titles and colors are read once here and are not re-read later.
     */
    public BadgesMap(Context context) {
        super();
        appContext = context;

        // All five entries share the same raw animation resource and the same trailing "image_0"
        // string; only the title, color and drawable differ per level.
        put("starter", new SeasonBadge(appContext.getString(R.string.big_seasons_level_starter), BTUtils.getColor(appContext, R.color.big_seasons_level_starter), R.drawable.img_biggie_starter, R.raw.anim_level_achievement, "image_0"));
        put("member", new SeasonBadge(appContext.getString(R.string.big_seasons_level_member), ContextCompat.getColor(appContext, R.color.big_seasons_level_member), R.drawable.img_biggie_member, R.raw.anim_level_achievement, "image_0"));
        put("insider", new SeasonBadge(appContext.getString(R.string.big_seasons_level_insider), ContextCompat.getColor(appContext, R.color.big_seasons_level_insider), R.drawable.img_biggie_insider, R.raw.anim_level_achievement, "image_0"));
        put("ambassador", new SeasonBadge(appContext.getString(R.string.big_seasons_level_ambassador), ContextCompat.getColor(appContext, R.color.big_seasons_level_ambassador), R.drawable.img_biggie_ambassador, R.raw.anim_level_achievement, "image_0"));
        put("influencer", new SeasonBadge(appContext.getString(R.string.big_seasons_level_influencer), ContextCompat.getColor(appContext, R.color.big_seasons_level_influencer), R.drawable.img_biggie_influencer, R.raw.anim_level_achievement, "image_0"));
    }
}
