package com.fs.interfaces;

/**
 *   A relatable object whose relation may be set again.
 *   <p>
 */

public interface ResettleRelatableInterface extends RelatableInterface {
}
