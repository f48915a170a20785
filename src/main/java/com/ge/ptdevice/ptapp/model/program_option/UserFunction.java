package com.ge.ptdevice.ptapp.model.program_option;

import com.ge.ptdevice.ptapp.model.program_option.userfunction.Table;
import com.ge.ptdevice.ptapp.model.program_option.userfunction.User;

import java.io.Serializable;
import java.util.ArrayList;

public class UserFunction implements Serializable,Cloneable {
    private ArrayList<User> arrayUser;
    private ArrayList<Table> arrayTable;

    /**
     * Both lists are created here and never replaced. The getters therefore never return null, and
     * the lists they hand out stay current after the setters run.
     */
    public UserFunction(){
        arrayUser = new ArrayList<>();
        arrayTable = new ArrayList<>();
    }

    public ArrayList<User> getArrayUser() {
        return arrayUser;
    }

    /**
     * Clears before copying. A null argument leaves the list empty and then throws, and passing
     * getArrayUser() itself empties it. The elements are shared, not cloned.
     */
    public void setArrayUser(ArrayList<User> arrayUser) {
        this.arrayUser.clear();
        this.arrayUser.addAll(arrayUser);
    }
    public void setArrayUser(User[] arrayUser) {
        this.arrayUser.clear();
        for(User user:arrayUser){
            this.arrayUser.add(user);
        }
    }

    public ArrayList<Table> getArrayTable() {
        return arrayTable;
    }

    /**
     * Behaves the same way as setArrayUser. Passing getArrayTable() itself empties the list.
     */
    public void setArrayTable(ArrayList<Table> arrayTable) {
        this.arrayTable.clear();
        this.arrayTable.addAll(arrayTable);
    }
    public void setArrayTable(Table[] arrayTable) {
        this.arrayTable.clear();
        for(Table table:arrayTable){
            this.arrayTable.add(table);
        }
    }

    /**
     * The copy shares both lists with the original. The setters refill those lists in place, so a
     * setter on either object changes both.
     */
    @Override
    public Object clone() {
        UserFunction userFunction = null;
        try{
            userFunction = (UserFunction)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userFunction;
    }
}
