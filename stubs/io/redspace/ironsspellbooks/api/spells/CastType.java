// Stand-in (stubs/) for Iron's Spells' CastType: how a spell is cast.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType { INSTANT, LONG, CONTINUOUS }
