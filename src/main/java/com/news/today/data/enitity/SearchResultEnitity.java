/*
 * Declares an entity type with no members beyond its serialVersionUID.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

public class SearchResultEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6373680690453527142L;

}
