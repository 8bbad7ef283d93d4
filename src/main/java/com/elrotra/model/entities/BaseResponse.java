/*
 * Holds one server reply as Gson binds it: a status code, the server time, a list of error strings
 * and the payload as an encrypted string. The payload becomes a model only on request: the getters
 * for a single model or a list hand the encrypted string and the target type to the inherited
 * decrypt methods and keep the result in a field. getErrorMessage reduces the error list to one
 * string for display.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse<T>  extends APIDecryptor
{

    @SerializedName("Status")
    @Expose
    private Integer Status;

    @SerializedName("ServerDateTime")
    @Expose
    private String ServerDateTime;

    @SerializedName("ErrorList")
    @Expose
    private List<String> ErrorList;

    @SerializedName("ResponseJSON")
    @Expose
    private String EnctryptedResponseJson;

    /**
     * Null until decryptResponseJson has run; ArrayResponseJson below is likewise filled only by
     * decryptArrayResponseJson.
     */
    T ResponseJson;

    List<T> ArrayResponseJson;

    public BaseResponse()
    {

    }

    public void  decryptResponseJson(Class<T> type)
    {
        ResponseJson = decryptAndPrepareModel(EnctryptedResponseJson, type);
    }

    public void  decryptArrayResponseJson(TypeToken<ArrayList<T>> type)
    {
        ArrayResponseJson = decryptAndPrepareArrayModel(EnctryptedResponseJson, type);
    }

    public Integer getStatus() {
        return Status;
    }

    public String getServerDateTime() {
        return ServerDateTime;
    }

    public List<String> getErrorList() {
        return ErrorList;
    }

    public String getEncryptedResponseJson() {
        return EnctryptedResponseJson;
    }

    /**
     * Decrypts again on each call and overwrites ResponseJson, so the field always holds the
     * result of the latest call.
     */
    public T getResponseModel(Class<T> type)
    {
        decryptResponseJson(type);
        return ResponseJson;
    }

    public List<T> getArrayResponseModel(TypeToken<ArrayList<T>> type)
    {
        decryptArrayResponseJson(type);
        return ArrayResponseJson;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public void setServerDateTime(String serverDateTime) {
        ServerDateTime = serverDateTime;
    }

    public void setErrorList(List<String> errorList) {
        ErrorList = errorList;
    }

    public void setEnctryptedResponseJson(String enctryptedResponseJson) {
        EnctryptedResponseJson = enctryptedResponseJson;
    }
    public String getErrorMessage()
    {
        // Only the first error is returned; a null or empty list gives an empty string.
        if(ErrorList != null && !ErrorList.isEmpty())
            return  ErrorList.get(0);

        return "";
    }
}
