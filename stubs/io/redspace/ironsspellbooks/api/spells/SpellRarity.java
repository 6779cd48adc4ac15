// Stand-in (stubs/) for Iron's Spells' SpellRarity.
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity { UNCOMMON, RARE }
