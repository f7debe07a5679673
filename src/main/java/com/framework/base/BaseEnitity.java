/*
 * Empty Serializable root of the entity classes; each subclass adds the fields that Gson fills.
 */
package com.framework.base;

import java.io.Serializable;

/**
 * 实体基类（无字段，由Gson填充子类字段）
 */
public class BaseEnitity implements Serializable
{
	private static final long serialVersionUID = 1L;
}
