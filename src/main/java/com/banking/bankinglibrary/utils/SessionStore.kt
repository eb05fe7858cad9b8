/*
 * Declares two mutable top-level collections that any code in the program can read and change.
 */
package com.banking.bankinglibrary.utils

public val sessionList: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
public var sessionMap: HashMap<String, String> = HashMap<String, String>()
