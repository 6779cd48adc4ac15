// Stand-in (stubs/) for Iron's Spells' MagicData: an entity's cast in progress and its cast data.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.ICastData;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private boolean casting;
    private String castingSpellId = "";
    private int castingSpellLevel;
    private ICastData additionalCastData;

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, key -> new MagicData());
    }

    public void initiateCast(String spellId, int spellLevel) {
        casting = true;
        castingSpellId = spellId;
        castingSpellLevel = spellLevel;
    }

    /** Ends the cast; its cast data is reset and dropped. */
    public void resetCastingState() {
        casting = false;
        castingSpellId = "";
        if (additionalCastData != null) additionalCastData.reset();
        additionalCastData = null;
    }

    public boolean isCasting() {
        return casting;
    }

    public String getCastingSpellId() {
        return castingSpellId;
    }

    public int getCastingSpellLevel() {
        return castingSpellLevel;
    }

    public ICastData getAdditionalCastData() {
        return additionalCastData;
    }

    public void setAdditionalCastData(ICastData data) {
        additionalCastData = data;
    }
}
