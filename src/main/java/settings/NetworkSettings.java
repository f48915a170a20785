package settings;

import config.FunctionSettings;
import config.LimitConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class NetworkSettings implements Serializable,Cloneable {
    private ArrayList<LimitConfig> arrayUser;
    private ArrayList<FunctionSettings> arrayTable;

    /**
     * Both lists are created here (a clone gets copies) and never replaced. The getters therefore
     * never return null, and the lists they hand out stay current after the setters run.
     */
    public NetworkSettings(){
        arrayUser = new ArrayList<>();
        arrayTable = new ArrayList<>();
    }

    public ArrayList<LimitConfig> getUserFunctions() {
        return arrayUser;
    }

    /**
     * Clears before copying. A null argument leaves the list empty and then throws, and passing
     * getUserFunctions() itself empties it. The elements are shared, not cloned.
     */
    public void setUserFunctions(ArrayList<LimitConfig> arrayUser) {
        this.arrayUser.clear();
        this.arrayUser.addAll(arrayUser);
    }
    public void setUserFunctions(LimitConfig[] arrayUser) {
        this.arrayUser.clear();
        for(LimitConfig user:arrayUser){
            this.arrayUser.add(user);
        }
    }

    public ArrayList<FunctionSettings> getFunctionSettings() {
        return arrayTable;
    }

    /**
     * Behaves the same way as setArrayUser. Passing getFunctionSettings() itself empties the list.
     */
    public void setFunctionSettings(ArrayList<FunctionSettings> arrayTable) {
        this.arrayTable.clear();
        this.arrayTable.addAll(arrayTable);
    }
    public void setFunctionSettings(FunctionSettings[] arrayTable) {
        this.arrayTable.clear();
        for(FunctionSettings table:arrayTable){
            this.arrayTable.add(table);
        }
    }

    /**
     * The copy gets its own lists, so the setters, which refill a list in place, change only the
     * object they are called on. The elements are shared.
     */
    @Override
    public Object clone() {
        NetworkSettings userFunction = null;
        try{
            userFunction = (NetworkSettings)super.clone();
            userFunction.arrayUser = new ArrayList<>(arrayUser);
            userFunction.arrayTable = new ArrayList<>(arrayTable);
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userFunction;
    }
}
