// Stand-in (stubs/) for Sable's client container: the client's bodies, by UUID.
package dev.ryanhcode.sable.api.sublevel;

public class ClientSubLevelContainer extends SubLevelContainer {
}
