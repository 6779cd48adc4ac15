// Stand-in (stubs/) for Iron's Spells' ICastData: a spell's own data for the cast in progress.
package io.redspace.ironsspellbooks.api.spells;

public interface ICastData {
    void reset();
}
