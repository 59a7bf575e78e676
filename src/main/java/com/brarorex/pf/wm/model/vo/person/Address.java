/*
 * Bean of a saved delivery address. It holds its id, the city and area as id and name pairs, and
 * the receiver's details nested in a UserInfo. Both classes are Serializable, so a whole Address
 * can be written out with its receiver.
 */
package com.brarorex.pf.wm.model.vo.person;

import java.io.Serializable;

/**
 * A delivery address: the city and area it lies in, and the receiver in user_info.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Server id of the address, as text. EditAddress returns the id of a saved address as addrid.
	 */
	private String id;
	private String city_id;
	private String city_name;
	private String area_id;
	private String area_name;
	/**
	 * UserInfo is an inner class, not a static one, so each instance holds a reference to its
	 * enclosing Address. Code creating one needs an existing Address, as in address.new
	 * UserInfo().
	 */
	private UserInfo user_info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}

	/**
	 * 收货人: 姓名, 性别 ("male"/"female"), 电话, 详细地址
	 */
	public class UserInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String address_user_name;
		/**
		 * Nothing here enforces "male" or "female", so any other text is kept as given.
		 */
		private String sex;
		private String address_user_phone;
		private String address_user_address;

		public String getAddress_user_name() {
			return address_user_name;
		}

		public void setAddress_user_name(String address_user_name) {
			this.address_user_name = address_user_name;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getAddress_user_phone() {
			return address_user_phone;
		}

		public void setAddress_user_phone(String address_user_phone) {
			this.address_user_phone = address_user_phone;
		}

		public String getAddress_user_address() {
			return address_user_address;
		}

		public void setAddress_user_address(String address_user_address) {
			this.address_user_address = address_user_address;
		}
	}
}
