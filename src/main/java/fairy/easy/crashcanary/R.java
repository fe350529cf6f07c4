package fairy.easy.crashcanary;

public final class R {
    private R(){
    }
}
