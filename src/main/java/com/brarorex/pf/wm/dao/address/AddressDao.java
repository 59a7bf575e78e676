package com.brarorex.pf.wm.dao.address;

/**
 * 
 * 地址相关DAO操作
 * 
 */
public class AddressDao {
}
