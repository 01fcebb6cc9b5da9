package org.torvafen.fchat;

import k1.d_2;

/**
 * Adds nothing to d_2. All behaviour is inherited.
 */
public final class FchatFileProvider extends d_2 {
}
