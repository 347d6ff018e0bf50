package com.fs.dev.parse;

/**
 *   Abstract public interface.
 *   It is a intermediate representation class which is between the
 *   disk storge, the truth, and random access memory.
 *   A digital representative for the entity in an information system.
 *   Derived class must meet the conditions of independent and compatiable.
 *   It must independently works as single object (entity) with logically
 *   complete functionality (independent). And it can be contained in subject
 *   and may serially manifested from subject for supporting recursive
 *   structure (compatiable).
 *   Entity states is corresponding to truth's state thought it may not completely.
 *   <p>
 */

public interface IndividualInterface {
}
