/*
 * Gathers the content of a home page: carousels, today's, recommended and theme activities,
 * recommended ads, menu buttons and a state string. There are no accessors; callers use the public
 * fields directly.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexLs extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<BannerLs> carousels = new ArrayList<BannerLs>();
    public List<ActivitysLs> todayactivitys = new ArrayList<ActivitysLs>();
    public List<ActivitysLs2> recommendactivitys = new ArrayList<ActivitysLs2>();
    public List<ActivitysLs3> themeactivitys = new ArrayList<ActivitysLs3>();
    public List<Advertisement> recommendads = new ArrayList<Advertisement>();
    public List<MainBtn> menus = new ArrayList<MainBtn>();
    /**
     * The only field that starts null; all the lists start empty.
     */
    public String state;

}
