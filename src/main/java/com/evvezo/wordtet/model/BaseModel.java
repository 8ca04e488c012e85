/*
 * Empty abstract base extended by Chapter, Level and Session; it declares no members.
 */
package com.evvezo.wordtet.model;

public abstract class BaseModel {

}
