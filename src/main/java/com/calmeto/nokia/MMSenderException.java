/*
 * Checked exception that carries only an error message, passed straight to Exception.
 */
package com.calmeto.nokia;

/**
 * MMSender ExceptionType
 * 
 */
public class MMSenderException extends Exception{

    public MMSenderException(String errormsg){
        
        super(errormsg);
    }

}
