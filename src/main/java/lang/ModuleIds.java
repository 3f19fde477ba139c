package lang;

/**
 * The language modules the app is built with, handed (joined by commas) to
 * InstallerChecker.createContext as the features of the base context. A module is known by its
 * id: its name here in lower case, the language packs being named so ("i", "capitalg"...).
 */
public final class ModuleIds {

    public static final class Module {
        private final String id;

        Module(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private ModuleIds() {
    }

    public static Module moduleB() {
        return new Module("b");
    }

    public static Module moduleC() {
        return new Module("c");
    }

    public static Module moduleCapitalA() {
        return new Module("capitala");
    }

    public static Module moduleCapitalB() {
        return new Module("capitalb");
    }

    public static Module moduleCapitalC() {
        return new Module("capitalc");
    }

    public static Module moduleCapitalD() {
        return new Module("capitald");
    }

    public static Module moduleCapitalE() {
        return new Module("capitale");
    }

    public static Module moduleCapitalF() {
        return new Module("capitalf");
    }

    public static Module moduleCapitalG() {
        return new Module("capitalg");
    }

    public static Module moduleCapitalH() {
        return new Module("capitalh");
    }

    public static Module moduleCapitalI() {
        return new Module("capitali");
    }

    public static Module moduleCapitalJ() {
        return new Module("capitalj");
    }

    public static Module moduleCapitalK() {
        return new Module("capitalk");
    }

    public static Module moduleCapitalL() {
        return new Module("capitall");
    }

    public static Module moduleCapitalM() {
        return new Module("capitalm");
    }

    public static Module moduleCapitalN() {
        return new Module("capitaln");
    }

    public static Module moduleD() {
        return new Module("d");
    }

    public static Module moduleE() {
        return new Module("e");
    }

    public static Module moduleF() {
        return new Module("f");
    }

    public static Module moduleG() {
        return new Module("g");
    }

    public static Module moduleH() {
        return new Module("h");
    }

    public static Module moduleI() {
        return new Module("i");
    }

    public static Module moduleJ() {
        return new Module("j");
    }

    public static Module moduleK() {
        return new Module("k");
    }

    public static Module moduleL() {
        return new Module("l");
    }

    public static Module moduleM() {
        return new Module("m");
    }

    public static Module moduleN() {
        return new Module("n");
    }

    public static Module moduleO() {
        return new Module("o");
    }

    public static Module moduleP() {
        return new Module("p");
    }

    public static Module moduleQ() {
        return new Module("q");
    }

    public static Module moduleR() {
        return new Module("r");
    }

    public static Module moduleS() {
        return new Module("s");
    }

    public static Module moduleT() {
        return new Module("t");
    }

    public static Module moduleU() {
        return new Module("u");
    }

    public static Module moduleV() {
        return new Module("v");
    }

    public static Module moduleW() {
        return new Module("w");
    }

    public static Module moduleX() {
        return new Module("x");
    }

    public static Module moduleY() {
        return new Module("y");
    }

    public static Module moduleZ() {
        return new Module("z");
    }

}
