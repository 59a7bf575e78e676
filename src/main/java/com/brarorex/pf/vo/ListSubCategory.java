/*
 * Holds subcategories that have a picture and text, plus an advert block for the category page.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

public class ListSubCategory extends BaseEntity implements Serializable {
    /**
     * Fixed explicitly, so serialized forms stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = -2535616641590123562L;

    /**
     * Null until set, unlike the lists in similar classes, which start empty.
     */
    private List<SubCategory> categories_pictext;

    private CategoriesAdvert categoriesAdvert;

    public CategoriesAdvert getCategoriesAdvert() {
        return categoriesAdvert;
    }

    public void setCategoriesAdvert(CategoriesAdvert categoriesAdvert) {
        this.categoriesAdvert = categoriesAdvert;
    }

    public List<SubCategory> getCategories_pictext() {
        return categories_pictext;
    }

    public void setCategories_pictext(List<SubCategory> categories_pictext) {
        this.categories_pictext = categories_pictext;
    }

}
