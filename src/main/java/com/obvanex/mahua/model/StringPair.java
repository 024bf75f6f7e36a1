/*
 * Holds two strings, both empty by default, and can clone itself through Java serialization.
 */
package com.obvanex.mahua.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class StringPair implements Serializable {
  private static final long serialVersionUID = 1L;
  private String first = "";
  private String second = "";
  
  public String getFirst() {
  	
  	return  first;
  }
  
  public void setFirst(String f){
  	first = f;
  }
  
  public void setSecond(String s){
  	second = s;
  }
  
  public String getSecond() {
	  
	  return second;
  }
  
  /**
   * Writes this object to an in-memory stream and reads it back, giving a new independent
   * StringPair; any serialization exception passes straight to the caller.
   */
  public StringPair deepCopy() throws OptionalDataException, ClassNotFoundException, IOException{
  	
  	ByteArrayOutputStream bos = new ByteArrayOutputStream();
  	ObjectOutputStream oos = new ObjectOutputStream(bos);
  	oos.writeObject(this);
  	
  	ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
  	ObjectInputStream ois = new ObjectInputStream(bais);
  	
  	return (StringPair) ois.readObject();
  }
  
}
