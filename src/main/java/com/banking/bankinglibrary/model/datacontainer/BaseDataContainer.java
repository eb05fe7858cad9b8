package com.banking.bankinglibrary.model.datacontainer;

/**
 * Common base of every response container the session keeps. The session stores containers keyed
 * by their runtime class name, so this base carries no state of its own.
 */
public abstract class BaseDataContainer {
}
