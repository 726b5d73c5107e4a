/*
 * Deprecated abstract base that only fixes ResourceListener's type parameter, adding nothing.
 */
package com.welderex.wear;

@Deprecated
public abstract class LegacyResourceTranscoder<ResourceT> implements ResourceListener<ResourceT> { }
