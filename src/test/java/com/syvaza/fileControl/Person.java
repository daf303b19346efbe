/*
 * A plain mutable bean: each of the four fields has an unchecked getter and setter, so unset
 * fields stay null or zero.
 */
package com.syvaza.fileControl;

import java.sql.Date;

/** the bean that the string layouts of ModelStringTest read and fill */
public class Person {
	private String name;
	private int age;
	private double salary;
	/**
	 * This is java.sql.Date, so callers must pass the SQL date type, not java.util.Date.
	 */
	private Date birth;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public double getSalary() {
		return salary;
	}
	public void setSalary(double salary) {
		this.salary = salary;
	}
	public Date getBirth() {
		return birth;
	}
	public void setBirth(Date birth) {
		this.birth = birth;
	}
}
