/*
 * Callback that receives an area location so data for that area can be loaded.
 */
package com.brarorex.pf.wm.overall.interfaces;

import com.brarorex.pf.wm.model.vo.main.AreaLocation;

/**
 * 通过areaId 获取网络数据
 */
public interface GetDataByAreaIDListener {

    void GetDataByAreaID(AreaLocation location);
}
