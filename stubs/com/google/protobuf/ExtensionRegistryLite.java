// Stand-in for protobuf-lite ExtensionRegistryLite.
package com.google.protobuf;

public final class ExtensionRegistryLite {}
