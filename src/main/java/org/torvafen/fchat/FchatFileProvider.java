package org.torvafen.fchat;

import k1.FileProvider;

/**
 * Adds nothing to FileProvider. All behaviour is inherited.
 */
public final class FchatFileProvider extends FileProvider {
}
