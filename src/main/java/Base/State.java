/*
 * Named modes; StatusBar.setType shows the selected one by its constant name.
 */
package Base;

public enum State {
     Ready, Run,Pause,Step, Component,Track,Draw,Text, Move
}
