// Stand-in (stubs/) for Iron's Spells' CastSource: what a spell was cast from.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource { SPELLBOOK }
